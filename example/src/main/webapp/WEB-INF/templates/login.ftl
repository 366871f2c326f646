<html><body><h1>Session terminée : veuillez vous reconnecter</h1></body></html>
